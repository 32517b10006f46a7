/*
 * Team crest entry that Jackson builds from a raw JSON map through the @JsonCreator constructor.
 * That constructor reads the id and name and collects the names of competition flags set to true.
 * It is Parcelable so it can be passed between Android components. The Parcel constructor reads
 * the fields in the same order that writeToParcel writes them.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name"
})
public class TeamCrestModel implements Parcelable {

    // Creator that Parcelable requires; it rebuilds instances through the protected Parcel
    // constructor.
    public static final Parcelable.Creator<TeamCrestModel> CREATOR = new Parcelable.Creator<TeamCrestModel>() {
        @Override
        public TeamCrestModel createFromParcel(Parcel source) {
            return new TeamCrestModel(source);
        }

        @Override
        public TeamCrestModel[] newArray(int size) {
            return new TeamCrestModel[size];
        }
    };

    private TeamId id;

    private String name;

    private List<String> competitions;

    // A missing key leaves id or name null. The id must arrive as an Integer and is widened to
    // long for TeamId. Example: {"id": 7, "name": "X", "competition_a": true, "competition_b":
    // false} gives id 7, name "X" and competitions ["competition_a"].
    @JsonCreator
    public TeamCrestModel(LinkedHashMap<String, Object> values) {

        if (values.containsKey("id"))
            id = new TeamId(((Integer) values.get("id")).longValue());
        if (values.containsKey("name"))
            name = (String) values.get("name");

        parseCompetitions(values);

    }

    // every "competition..." key flagged true is a competition the team takes part in
    private void parseCompetitions(LinkedHashMap<String, Object> values) {

        competitions = new ArrayList<>();

        for (String key : values.keySet()) {
            // Any key that contains "competition" anywhere matches, and its value must be a
            // Boolean.
            if (!key.contains("competition"))
                continue;

            if (((Boolean) values.get(key)).booleanValue())
                competitions.add(key);
        }

    }

    public TeamId getId() {
        return id;
    }

    public void setId(TeamId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<String> competitions) {
        this.competitions = competitions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Order must match writeToParcel: id, then name, then the competition list.
    protected TeamCrestModel(Parcel in) {
        this.id = in.readParcelable(TeamId.class.getClassLoader());
        this.name = in.readString();
        this.competitions = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.id, flags);
        dest.writeString(this.name);
        dest.writeStringList(this.competitions);
    }
}
