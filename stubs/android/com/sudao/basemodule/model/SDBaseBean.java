// Stand-in for the sudao base module's com.sudao.basemodule.model.SDBaseBean (not served): a serializable bean that reads itself, or a list of its kind, from JSON.
package com.sudao.basemodule.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public abstract class SDBaseBean implements Serializable {
    public abstract void resolveJSON(JSON json);

    public abstract List resolveJSONToList(JSON json);
}
