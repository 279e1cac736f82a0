// Stand-in for Facebook's client library (com.facebook.share.model.ShareContent): base of what a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
