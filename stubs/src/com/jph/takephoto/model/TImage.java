// Stand-in for the photo-taking library's picked image: the file to use (this stand-in does not
// compress, so the compressed path is the picked file itself).
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    private TImage(String path) {
        compressPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getCompressPath() {
        return compressPath;
    }
}
