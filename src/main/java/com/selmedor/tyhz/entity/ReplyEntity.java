/*
 * Declares an empty BaseEntity subclass that adds no fields or methods.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class ReplyEntity extends BaseEntity {
}
