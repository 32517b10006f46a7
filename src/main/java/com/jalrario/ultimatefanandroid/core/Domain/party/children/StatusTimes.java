/*
 * Holds the times of each match phase as read from JSON, with one list of longs per short phase
 * code. These codes are the ones MatchState uses. getActiveStatusSpans turns the lists of the
 * live-play phases into MatchStatusSpan objects. Codes such as u, p and bp have no field here, so
 * Jackson puts them into additionalProperties.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order list fixes the sequence of the written properties, and NON_NULL leaves out any list
 * set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "s",
        "bx1",
        "h",
        "f",
        "l",
        "e",
        "x1",
        "bx2",
        "x2",
        "pe"
})
public class StatusTimes {
    // Each list starts empty rather than null, but a setter or the JSON can still set it to null.
    // That is why getActiveStatusSpans checks for null before reading a list.
    @JsonProperty("e")
    private List<Long> e = new ArrayList<>();
    @JsonProperty("x1")
    private List<Long> x1 = new ArrayList<>();
    @JsonProperty("bx2")
    private List<Long> bx2 = new ArrayList<>();
    @JsonProperty("x2")
    private List<Long> x2 = new ArrayList<>();
    @JsonProperty("pe")
    private List<Long> pe = new ArrayList<>();
    @JsonProperty("s")
    private List<Long> s = new ArrayList<>();
    @JsonProperty("bx1")
    private List<Long> bx1 = new ArrayList<>();
    @JsonProperty("h")
    private List<Long> h = new ArrayList<>();
    @JsonProperty("f")
    private List<Long> f = new ArrayList<>();
    @JsonProperty("l")
    private List<Long> l = new ArrayList<>();
    // Keeps any JSON property without a matching field, so it is written back on output.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("e")
    public List<Long> getE() {
        return e;
    }

    @JsonProperty("e")
    public void setE(List<Long> e) {
        this.e = e;
    }

    @JsonProperty("x1")
    public List<Long> getX1() {
        return x1;
    }

    @JsonProperty("x1")
    public void setX1(List<Long> x1) {
        this.x1 = x1;
    }

    @JsonProperty("x2")
    public List<Long> getX2() {
        return x2;
    }

    @JsonProperty("x2")
    public void setX2(List<Long> x2) {
        this.x2 = x2;
    }

    @JsonProperty("bx2")
    public List<Long> getBx2() {
        return bx2;
    }

    @JsonProperty("bx2")
    public void setBx2(List<Long> bx2) {
        this.bx2 = bx2;
    }

    @JsonProperty("pe")
    public List<Long> getPe() {
        return pe;
    }

    @JsonProperty("pe")
    public void setPe(List<Long> pe) {
        this.pe = pe;
    }

    @JsonProperty("s")
    public List<Long> getS() {
        return s;
    }

    @JsonProperty("s")
    public void setS(List<Long> s) {
        this.s = s;
    }

    @JsonProperty("bx1")
    public List<Long> getBx1() {
        return bx1;
    }

    @JsonProperty("bx1")
    public void setBx1(List<Long> bx1) {
        this.bx1 = bx1;
    }

    @JsonProperty("h")
    public List<Long> getH() {
        return h;
    }

    @JsonProperty("h")
    public void setH(List<Long> h) {
        this.h = h;
    }

    @JsonProperty("f")
    public List<Long> getF() {
        return f;
    }

    @JsonProperty("f")
    public void setF(List<Long> f) {
        this.f = f;
    }

    @JsonProperty("l")
    public List<Long> getL() {
        return l;
    }

    @JsonProperty("l")
    public void setL(List<Long> l) {
        this.l = l;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Builds spans only for first half, second half, both extra-time periods and penalties, always
    // in that order. Lineups, half time, the breaks and ended are never turned into spans. A list
    // is used only when it holds exactly two values, taken as start and end; any other size is
    // skipped. A null value inside a list becomes an open bound in MatchStatusSpan.
    public List<MatchStatusSpan> getActiveStatusSpans(){
        List<MatchStatusSpan> spans = new ArrayList<>();
        // Example: f = [1000, 2000] gives a FirstHalf span from 1000 ms to 2000 ms after the
        // epoch, while f = [1000] adds nothing.
        if (f != null && f.size() == 2){
            spans.add(new MatchStatusSpan(f.get(0), f.get(1), MatchState.FirstHalf));
        }
        if (s != null && s.size() == 2){
            spans.add(new MatchStatusSpan(s.get(0), s.get(1), MatchState.SecondHalf));
        }
        if (x1 != null && x1.size() == 2){
            spans.add(new MatchStatusSpan(x1.get(0), x1.get(1), MatchState.FirstX));
        }
        if (x2 != null && x2.size() == 2){
            spans.add(new MatchStatusSpan(x2.get(0), x2.get(1), MatchState.SecondX));
        }
        if (pe != null && pe.size() == 2){
            spans.add(new MatchStatusSpan(pe.get(0), pe.get(1), MatchState.Penalties));
        }
        // The returned list is new on each call; an empty list means that no live phase had a
        // start and end pair.
        return spans;
    }
}
