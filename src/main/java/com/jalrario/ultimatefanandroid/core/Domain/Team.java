/*
 * Team mapped by Jackson, holding a name, id, design identifier, score and hash tag. JSON keys not
 * declared here are kept in additionalProperties and written back when the team is serialized.
 * Null fields are left out of the output, and properties are written in the listed order. The
 * with* methods set one field and return the same object, so calls can be chained.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jalrario.ultimatefanandroid.core.API.Utils.deserializer.TeamIdDeserializer;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "teamId",
    "designIdentifier",
    "score",
    "hashTag"
})
public class Team {

    @JsonProperty("name")
    private String name;
    @JsonProperty("teamId")
    @JsonDeserialize(using = TeamIdDeserializer.class)
    private TeamId teamId;
    @JsonProperty("designIdentifier")
    private String designIdentifier;
    @JsonProperty("score")
    private Long score;
    @JsonProperty("hashTag")
    private String hashTag;
    // Not a JSON property itself. @JsonAnySetter fills it with unknown keys and @JsonAnyGetter
    // writes them back as top-level fields.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // Fluent form of setName; it changes this instance, it does not make a copy.
    public Team withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 
     * @return
     *     The teamId
     */
    @JsonProperty("teamId")
    public TeamId getTeamId() {
        return teamId;
    }

    /**
     * 
     * @param teamId
     *     The teamId
     */
    @JsonProperty("teamId")
    public void setTeamId(TeamId teamId) {
        this.teamId = teamId;
    }

    public Team withTeamId(TeamId teamId) {
        this.teamId = teamId;
        return this;
    }

    /**
     * 
     * @return
     *     The designIdentifier
     */
    @JsonProperty("designIdentifier")
    public String getDesignIdentifier() {
        return designIdentifier;
    }

    /**
     * 
     * @param designIdentifier
     *     The designIdentifier
     */
    @JsonProperty("designIdentifier")
    public void setDesignIdentifier(String designIdentifier) {
        this.designIdentifier = designIdentifier;
    }

    public Team withDesignIdentifier(String designIdentifier) {
        this.designIdentifier = designIdentifier;
        return this;
    }

    /**
     * 
     * @return
     *     The score
     */
    @JsonProperty("score")
    public Long getScore() {
        return score;
    }

    /**
     * 
     * @param score
     *     The score
     */
    @JsonProperty("score")
    public void setScore(Long score) {
        this.score = score;
    }

    // Score is a boxed Long, so null means no score, and NON_NULL then leaves it out of the JSON.
    public Team withScore(Long score) {
        this.score = score;
        return this;
    }

    /**
     * 
     * @return
     *     The hashTag
     */
    @JsonProperty("hashTag")
    public String getHashTag() {
        return hashTag;
    }

    /**
     * 
     * @param hashTag
     *     The hashTag
     */
    @JsonProperty("hashTag")
    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public Team withHashTag(String hashTag) {
        this.hashTag = hashTag;
        return this;
    }

    // Returns the field's own map, so changes made by a caller are serialized too.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key replaces the earlier value, as HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Team withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
