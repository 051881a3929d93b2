// Stand-in for the Play in-app review API, which no registry here serves: no store, so no review flow is ever granted.
package com.google.android.play.core.review;

public class ReviewInfo {
}
