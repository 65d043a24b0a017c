/*
 * A deletion answer carries nothing beyond the success flag and message.
 */
package com.valbetec.dms.pojos;

public class DeletionResponse extends BasicResponse {
}
