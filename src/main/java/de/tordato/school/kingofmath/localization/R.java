package de.tordato.school.kingofmath.localization;

/**
 * The application's locale dependent string resources
 * 
 */
public final class R {
    private R() {
    }
    
    public final static class string {
        private string() {
        }
        
        public static final int app_name = 2131361812;
    }
}
