package com.elvitro.zjtq.bean;

/**
 * Posted when a stored city's cached weather changed, so the city manager reloads its rows.
 */
public class CityManagerUpdateEvent {
}
