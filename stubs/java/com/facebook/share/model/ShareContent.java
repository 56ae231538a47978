// Stand-in for the Facebook SDK's ShareContent (the real SDK is not available here): what a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
