/*
 * Response whose payload Name holds a single name string; BaseModel is parameterized with Name.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

public class NameResponse extends BaseModel<NameResponse.Name> {

    public NameResponse() {
    }

    public static class Name {

        public Name() {
        }

        @NameAlias("")
        public String name;
    }
}
