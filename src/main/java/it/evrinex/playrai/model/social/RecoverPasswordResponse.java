/*
 * Empty marker type with no fields or behaviour of its own.
 */
package it.evrinex.playrai.model.social;

public class RecoverPasswordResponse {
}
