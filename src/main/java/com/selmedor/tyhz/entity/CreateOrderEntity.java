package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 发起订单的结果
 */
public class CreateOrderEntity extends BaseEntity {
}
