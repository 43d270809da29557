/*
 * Declares no fields, so an instance carries no response data.
 */
package com.quavarex.whitelabel.base.models.network;

public class SimpleResponse {
}
