package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.util.Sendable;

/**
 * Gives a Sendable instance of the implementing DTO's type.
 */
public interface DTOProvider {

    /**
     *
     * @return an instance of the underlying class of the implementing DTO
     */
    Sendable getDTOInstance();

}
