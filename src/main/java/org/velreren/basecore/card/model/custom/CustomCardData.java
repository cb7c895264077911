package org.velreren.basecore.card.model.custom;

import java.io.Serializable;

/**
 * 自定义Card的数据: what a CustomCard carries; serializable with its card.
 */
public interface CustomCardData extends Serializable {
}
