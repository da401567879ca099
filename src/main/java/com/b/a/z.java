package com.b.a;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Accepts a request when data.e is nonzero, or when data.d has the android.resource scheme.
 */
final class z extends y {
  private final Context a;

  z(Context context) {
    this.a = context;
  }

  @Override public final boolean a(w data) {
    if (data.e != 0) {
      return true;
    }

    String scheme = data.d.getScheme();
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
  }

  @Override public final y.a_2 b(w request) throws IOException {
    Resources res = ae.a(this.a, request);
    int id = ae.a(res, request);
    BitmapFactory.Options options = d(request);
    // When a(options) holds, a first decode runs with these options, then a(...) adjusts them from
    // request.h and request.i before the decode that returns the bitmap.
    if (a(options)) {
      BitmapFactory.decodeResource(res, id, options);
      a(request.h, request.i, options, request);
    }
    Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
    return new y.a_2(bitmap, t.d_2.DISK);
  }
}
