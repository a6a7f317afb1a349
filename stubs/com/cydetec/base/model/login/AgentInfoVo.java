// Stand-in for the host's signed-in agent (com.cydetec.base.model.login.AgentInfoVo).
package com.cydetec.base.model.login;

import java.io.Serializable;

public class AgentInfoVo implements Serializable {
    public String id;
    public String usercode;
    public String name;
    public String mobile;
    public String cityCode;
}
