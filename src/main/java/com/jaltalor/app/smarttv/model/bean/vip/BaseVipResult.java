package com.jaltalor.app.smarttv.model.bean.vip;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

/**
 * Status of a VIP reply: a code and a message.
 */
public class BaseVipResult extends BaseResult {
}
