// Stand-in for the host's user-data holder (com.cydetec.base.DataSupport): sign-in belongs to the host,
// so the agent is whatever the host (or a test) sets; none until then.
package com.cydetec.base;

import com.cydetec.base.model.login.AgentInfoVo;

public class DataSupport {
    public static final Companion Companion = new Companion();

    private AgentInfoVo agentInfo;

    public static final class Companion {
        private final DataSupport instance = new DataSupport();

        private Companion() {
        }

        public DataSupport getInstance() {
            return instance;
        }
    }

    public AgentInfoVo getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(AgentInfoVo agentInfo) {
        this.agentInfo = agentInfo;
    }
}
