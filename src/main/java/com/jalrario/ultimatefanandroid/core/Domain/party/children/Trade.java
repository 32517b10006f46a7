/*
 * Represents a player trade between two sides: the player offered and the one asked for, each
 * side's UserId, the price, a coins amount, the status and the creation time. Jackson maps it from
 * JSON. It converts created, both game ids and objectId through custom deserializers, and status
 * through TradeStatus.forValue; unmatched keys go to additionalProperties. Identity rests on
 * objectId alone, because equals and hashCode compare nothing else. Two copies of the same trade
 * with different statuses therefore count as equal in sets and maps.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TimestampDateDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TradeIdDeserializer;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.UserIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TradeId;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "created",
        "extendingPlayer",
        "extendingGame",
        "status",
        "receivingGame",
        "receivingPlayer",
        "objectId",
        "price"
})
public class Trade {

    @JsonProperty("created")
    @JsonDeserialize(using = TimestampDateDeserializer.class)
    private DateTime created;
    @JsonProperty("extendingPlayer")
    private Player extendingPlayer;
    @JsonProperty("extendingGame")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId extendingGame;
    // Decoded from a one-letter code; an unknown code leaves this field null, and it is then
    // omitted on output.
    @JsonProperty("status")
    private TradeStatus status;
    @JsonProperty("receivingGame")
    @JsonDeserialize(using = UserIdDeserializer.class)
    private UserId receivingGame;
    @JsonProperty("receivingPlayer")
    private Player receivingPlayer;
    @JsonProperty("objectId")
    @JsonDeserialize(using = TradeIdDeserializer.class)
    private TradeId objectId;
    @JsonProperty("price")
    private Integer price;
    // Unlike price, this is a primitive, so it reads as 0 when the key is missing and is always
    // written, even under NON_NULL. Because it is not in the property order list, it is emitted
    // after the listed keys.
    @JsonProperty("coins")
    private int coins;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("created")
    public DateTime getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(DateTime created) {
        this.created = created;
    }

    @JsonProperty("extendingPlayer")
    public Player getExtendingPlayer() {
        return extendingPlayer;
    }

    @JsonProperty("extendingPlayer")
    public void setExtendingPlayer(Player extendingPlayer) {
        this.extendingPlayer = extendingPlayer;
    }

    @JsonProperty("extendingGame")
    public UserId getExtendingGame() {
        return extendingGame;
    }

    @JsonProperty("extendingGame")
    public void setExtendingGame(UserId extendingGame) {
        this.extendingGame = extendingGame;
    }

    @JsonProperty("status")
    public TradeStatus getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(TradeStatus status) {
        this.status = status;
    }

    @JsonProperty("receivingGame")
    public UserId getReceivingGame() {
        return receivingGame;
    }

    @JsonProperty("receivingGame")
    public void setReceivingGame(UserId receivingGame) {
        this.receivingGame = receivingGame;
    }

    @JsonProperty("receivingPlayer")
    public Player getReceivingPlayer() {
        return receivingPlayer;
    }

    @JsonProperty("receivingPlayer")
    public void setReceivingPlayer(Player receivingPlayer) {
        this.receivingPlayer = receivingPlayer;
    }

    @JsonProperty("objectId")
    public TradeId getObjectId() {
        return objectId;
    }

    @JsonProperty("objectId")
    public void setObjectId(TradeId objectId) {
        this.objectId = objectId;
    }

    @JsonProperty("price")
    public Integer getPrice() {
        return price;
    }

    @JsonProperty("price")
    public void setPrice(Integer price) {
        this.price = price;
    }

    // These accessors carry no annotation; the field's own @JsonProperty keeps the coins key
    // mapped.
    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Trade trade = (Trade) o;

        // Null-safe id comparison: two null ids count as equal, while one null and one non-null id
        // count as unequal.
        if (objectId != null ? !objectId.equals(trade.objectId) : trade.objectId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only objectId, matching equals; every trade without an id hashes to 0.
        return objectId != null ? objectId.hashCode() : 0;
    }
}
