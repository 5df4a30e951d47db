/*
 * Abstract base whose subclasses must supply a nullable title.
 */
package com.ixlelix.iep.api

abstract class BaseItem {
  abstract val title: String?
}
