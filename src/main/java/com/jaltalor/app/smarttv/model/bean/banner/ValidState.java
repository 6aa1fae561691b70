/*
 * A result that counts as successful only when getCode() returns 1.
 */
package com.jaltalor.app.smarttv.model.bean.banner;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;

public class ValidState extends BaseResult {

    @Override
    public boolean hasSuccess() {
        return getCode() == 1;// api_code=1表示校验成功
    }

}
