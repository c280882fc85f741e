/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.evvitia.printing.paper.loginAndVip.model;

public class UserEvent {
}
