/*
 * Startup: gets the model from AuthModel.getInstance() and passes it to a new AuthView.
 */
package main;

import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthView;

public class ProgramEntrance {
    
    private AuthModel model;
    
    public ProgramEntrance() {        
        
        model = AuthModel.getInstance();
        
        // The view reference is not stored; only its constructor runs.
        new AuthView(model);
    }

    public static void main(String[] args) {
        new ProgramEntrance();
    }

}
