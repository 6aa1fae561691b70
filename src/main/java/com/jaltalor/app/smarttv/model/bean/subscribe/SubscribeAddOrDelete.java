package com.jaltalor.app.smarttv.model.bean.subscribe;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

/**
 * Reply of subscribe/add_or_delete: {"code":10000,"msg":…} when the album was added or removed.
 */
public class SubscribeAddOrDelete extends BaseResult {
}
