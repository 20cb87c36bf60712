/*
 * Response whose payload Image holds an int id and width plus url and path strings; no height is
 * stored.
 */
package data.model;

import annotations.NameAlias;
import base.BaseModel;

public class ImageResponse extends BaseModel<ImageResponse.Image> {

    public static class Image {

        @NameAlias("")
        public int id;

        @NameAlias("")
        public int width;

        @NameAlias("")
        public String url;
        @NameAlias("")
        public String path;
    }
}
