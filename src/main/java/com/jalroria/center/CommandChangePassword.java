/*
 * A command that changes a user's password through the database user model and records whether the
 * change worked.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

public class CommandChangePassword extends com.jalroria.server.Command {

    private User user;
    private String newPassword;
    private boolean success;

    public CommandChangePassword(User user, String newPassword) {
        this.newPassword = newPassword;
        this.user = user;
    }

    @Override
    public void execute() throws Exception {
        ModelUser modelUser = new ModelUserDBImpl();
        // Failures are logged, not thrown, so callers must check isSuccess. The finally block
        // clears the user and the new password whether or not the change succeeded.
        try {
            modelUser.changePassword(this.user, this.newPassword);
            success = true;
        } catch (Exception iue) {
            MvcProperties.write("CommandChangePassword", iue);
            success = false;
        }finally{
            user = null;
            newPassword = null;            
        }

    }

    public boolean isSuccess() {
        return this.success;
    }
}
