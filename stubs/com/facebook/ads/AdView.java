/*
 * Stand-in for Facebook Audience Network's banner view (ad services are not rebuilt here):
 * only its type is used.
 */
package com.facebook.ads;

public class AdView {
}
