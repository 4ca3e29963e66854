package com.valvaza.news.events;

/**
 * Posted after a forgotten password was reset; the login page refills its forms from the stored
 * number (SP user_user_name) and area code (SP user_area_code).
 */
public class RetrievePasswordEvent {
}
