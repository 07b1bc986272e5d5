package com.caltania.library.entity;

import java.io.Serializable;

/**
 * 实体基类，可序列化以便放入 Bundle / Intent
 */
public class BaseEntity implements Serializable {
}
