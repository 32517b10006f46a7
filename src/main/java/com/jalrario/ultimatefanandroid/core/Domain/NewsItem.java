package com.jalrario.ultimatefanandroid.core.Domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of the news list. No field of it is read by the app, so every key of the JSON entry
 * is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsItem {
}
