/*
 * Maps a flash message JSON object onto read-only fields through Jackson, ignoring unknown keys
 * and leaving out null fields when serialized. Some Java names differ from their JSON keys; for
 * example "additional_info" fills additionalData. toString builds a debug text from the message,
 * amount, type, revenue type and the numbered arguments.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "amount",
        "message",
        "type",
        "revenue_type",
        "used",
        "token",
})
public class FlashMessageViewModel implements Serializable {
    // Any key absent from the JSON leaves its field at the Java default: 0, false or null.
    @JsonProperty("amount")
    private int amount;
    @JsonProperty("message")
    private String message;
    @JsonProperty("type")
    private String type;
    @JsonProperty("revenue_type")
    private String revenueType;
    @JsonProperty("used")
    private boolean used;
    @JsonProperty("token")
    private String token;
    @JsonProperty("translation_key")
    private String translationKey;
    @JsonProperty("arguments")
    private Object[] arguments;
    @JsonProperty("additional_info")
    private Map<String, String> additionalData;
    @JsonProperty("id")
    private long id;

    public String getMessage() {
        return message;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public boolean isUsed() {
        return used;
    }

    public String getToken() {
        return token;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public Map<String, String> getAdditionalData() {
        return additionalData;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Example: message "Hi", amount 5, type "a", revenue type "b" and one argument 3 give
        // "MSG: Hi, Amount: 5, Type: a, RType: b," then a new line and "INDEX: 0, ARG: 3".
        return String.format("MSG: %s, Amount: %d, Type: %s, RType: %s,\nArguments: %s",
                getMessage(), getAmount(), getType(), getRevenueType(), getArgumentsStr());
    }

    // Returns empty text when arguments is null. Otherwise it returns one line per argument with
    // its index, each ending in a newline.
    private String getArgumentsStr() {
        String str = "";
        if (getArguments() == null) {
            return str;
        }
        for (int i = 0; i < getArguments().length; i++) {
            str += String.format("INDEX: %d, ARG: %s\n", i, getArguments()[i]);
        }
        return str;
    }
}
