/*
 * Checks that PersonalConfigSP keeps values per signed-in agent, with the agent read from the
 * login record saved through SPManager. With no agent, a save is not kept and the ucid reads as an
 * empty string. A value saved under one agent id is hidden from another id and comes back when the
 * first signs in again.
 */
package cydetec.link.lease.trusteeship.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.storage.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route methods prirevio://set|get/cache/persion/config and get/cache/persion/ucid. */
@RunWith(RobolectricTestRunner.class)
public class PersonalConfigSPTest {
    /**
     * The SPManager key of the login record; login writes or deletes it to switch agents.
     */
    private static final String LOGIN = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    /**
     * A null id deletes the record to model being signed out; otherwise an AgentInfoVo with only
     * its id set is saved.
     */
    private static void login(String id) {
        if (id == null) {
            SPManager.getInstance().delete(LOGIN);
            return;
        }
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = id;
        SPManager.getInstance().save(LOGIN, agent);
    }

    @Test
    public void whatIsSetIsReadBackForTheSignedInAgentOnly() {
        login(null);
        PersonalConfigSP.save("searchHistory", "望京");
        // With no agent, getString gives null while getUcid gives an empty string.
        assertNull(PersonalConfigSP.getString("searchHistory"));
        assertEquals("", PersonalConfigSP.getUcid());

        login("1001");
        PersonalConfigSP.save("searchHistory", "望京");
        assertEquals("望京", PersonalConfigSP.getString("searchHistory"));
        assertEquals("1001", PersonalConfigSP.getUcid());

        login("1002");
        // Same key, different agent: the value saved under 1001 must not be visible.
        assertNull(PersonalConfigSP.getString("searchHistory"));
        login("1001");
        assertEquals("望京", PersonalConfigSP.getString("searchHistory"));
    }
}
