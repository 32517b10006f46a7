package com.jalrario.ultimatefanandroid.core.Domain;

/**
 * Marks a model that carries the basic data of one user taking part in a party.
 */
public interface IBasicUserInfo {
}
