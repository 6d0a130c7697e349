package transform;

import imageloader.ImageRequest;

/** Hook that may rewrite an image request before it is loaded. */
public interface RequestTransformer {
    /**
     * Returns the request to load; handing back the argument keeps it unchanged.
     */
    ImageRequest transform(ImageRequest request);
}
