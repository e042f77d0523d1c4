/*
 * Runtime-retained marker on classes or fields that GsonIgnoreExclusionStrategy reads to exclude
 * them.
 */
package com.obbelio.android.data.api

@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonIgnore
