/*
 * Adds no fields or methods to BaseResponse.
 */
package io.fruitful.aussiecabs.passenger.model;

import io.fruitful.aussiecabs.model.BaseResponse;

public class DeleteDriverResponse extends BaseResponse {
}
