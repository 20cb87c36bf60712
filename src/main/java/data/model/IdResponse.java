/*
 * Response whose BaseModel payload is Id, a holder for a single int value.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

public class IdResponse extends BaseModel<IdResponse.Id> {

    public IdResponse() {
    }

    public static class Id {
        public Id() {
        }

        @NameAlias("")
        public int value;
    }
}
