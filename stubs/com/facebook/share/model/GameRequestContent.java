// Stand-in for Facebook's client library (com.facebook.share.model.GameRequestContent): a game request
// (message, recipients as comma-separated ids, data).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {

    private final String message;
    private final List<String> recipients = new ArrayList<>();
    private final String data;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
        if (builder.to != null) {
            for (String id : builder.to.split(",")) {
                if (!id.trim().isEmpty()) {
                    recipients.add(id.trim());
                }
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String message;
        private String to;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
