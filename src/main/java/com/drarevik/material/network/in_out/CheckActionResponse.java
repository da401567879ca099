package com.drarevik.material.network.in_out;

import java.io.Serializable;

/**
 * Reply to a check-in or check-out. The screen only needs to know it succeeded, so it has no fields
 * and Gson drops the body content.
 */
public class CheckActionResponse implements Serializable {
}
