/*
 * Paged team list read from JSON (count, next, previous, results) that can also travel as an
 * Android Parcelable. writeToParcel and the Parcel constructor handle the four fields in the same
 * order: count, next, previous, teams. Changing one of them without the other breaks restoring
 * from a parcel.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewTeamsResponse implements Parcelable {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("previous")
    @Expose
    private String previous;
    /**
     * The JSON key is "results" while the field is named teams, and getResults and setResults read
     * and write it.
     */
    @SerializedName("results")
    @Expose
    private List<Team> teams = null;

    public NewTeamsResponse() {
    }

    protected NewTeamsResponse(Parcel in) {
        // readValue pairs with writeValue, which stores a type tag, so a null count comes back as
        // null.
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        next = in.readString();
        previous = in.readString();
        // Rebuilds each Team through Team.CREATOR, matching writeTypedList below; a null list
        // written there is read back as null.
        teams = in.createTypedArrayList(Team.CREATOR);
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public List<Team> getResults() {
        return teams;
    }

    public void setResults(List<Team> results) {
        this.teams = results;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(count);
        dest.writeString(next);
        dest.writeString(previous);
        dest.writeTypedList(teams);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no file descriptors.
        return 0;
    }

    public static final Creator<NewTeamsResponse> CREATOR = new Creator<NewTeamsResponse>() {
        @Override
        public NewTeamsResponse createFromParcel(Parcel in) {
            return new NewTeamsResponse(in);
        }

        @Override
        public NewTeamsResponse[] newArray(int size) {
            return new NewTeamsResponse[size];
        }
    };
}
