package com.syvefen.readersmotivation;

/** Application-specific resources. Consolidates the project's resources into a
 *  single compile-time API; each nested class groups the resources per type. */
public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_launcher_background = 2130968582;
        public static int ic_launcher_foreground = 2130968583;
        public static int ic_notification = 2130968584;
    }

    public static final class id {

        private id() {
        }

        public static int widget_root = 2131034199;
        public static int widget_sub = 2131034200;
        public static int widget_text = 2131034201;
        public static int widget_tick = 2131034202;
        public static int widget_title = 2131034203;
    }

    public static final class layout {

        private layout() {
        }

        public static int widget_line = 2131165193;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131230720;
    }

    public static final class plurals {

        private plurals() {
        }

        public static int days = 2131296256;
        public static int days_done = 2131296257;
        public static int days_held = 2131296258;
        public static int done_stay = 2131296259;
        public static int held_stay = 2131296260;
        public static int urges = 2131296261;
        public static int urges_stay = 2131296262;
        public static int years = 2131296263;
    }

    public static final class string {

        private string() {
        }

        public static int about = 2131361792;
        public static int action_cancel = 2131361793;
        public static int action_ok = 2131361794;
        public static int app_name = 2131361796;
        public static int app_title = 2131361797;
        public static int best_run = 2131361798;
        public static int breathe_hold = 2131361799;
        public static int breathe_in = 2131361800;
        public static int breathe_out = 2131361801;
        public static int colours = 2131361811;
        public static int cost_prompt = 2131361812;
        public static int cost_title = 2131361813;
        public static int credits = 2131361814;
        public static int currency_prompt = 2131361815;
        public static int currency_title = 2131361816;
        public static int day_n = 2131361817;
        public static int delete_habit = 2131361820;
        public static int delete_q = 2131361821;
        public static int delete_yes = 2131361822;
        public static int doing_since = 2131361823;
        public static int done_already = 2131361824;
        public static int done_row = 2131361825;
        public static int edit = 2131361827;
        public static int ev_done = 2131361828;
        public static int ev_resist = 2131361829;
        public static int ev_slip = 2131361830;
        public static int export_backup = 2131361831;
        public static int export_saved = 2131361832;
        public static int font = 2131361833;
        public static int font_mono = 2131361834;
        public static int font_sans = 2131361835;
        public static int font_serif = 2131361836;
        public static int haptics = 2131361837;
        public static int held_of = 2131361838;
        public static int import_backup = 2131361839;
        public static int import_done = 2131361840;
        public static int import_failed = 2131361841;
        public static int import_q = 2131361842;
        public static int intro_text = 2131361845;
        public static int journal = 2131361846;
        public static int journal_empty = 2131361847;
        public static int kind_do = 2131361848;
        public static int kind_stop = 2131361849;
        public static int kind_title = 2131361850;
        public static int last_weeks = 2131361851;
        public static int legend_do = 2131361852;
        public static int legend_stop = 2131361853;
        public static int m_1 = 2131361854;
        public static int m_100 = 2131361855;
        public static int m_14 = 2131361856;
        public static int m_180 = 2131361857;
        public static int m_21 = 2131361858;
        public static int m_3 = 2131361859;
        public static int m_30 = 2131361860;
        public static int m_365 = 2131361861;
        public static int m_66 = 2131361862;
        public static int m_66_note = 2131361863;
        public static int m_7 = 2131361864;
        public static int money_saved = 2131361865;
        public static int name_prompt_do = 2131361866;
        public static int name_prompt_stop = 2131361867;
        public static int name_title = 2131361868;
        public static int new_habit = 2131361870;
        public static int no_habits = 2131361871;
        public static int no_resisted = 2131361872;
        public static int not_counted = 2131361873;
        public static int notif_channel = 2131361875;
        public static int notif_question_do = 2131361876;
        public static int notif_question_stop = 2131361877;
        public static int of_total = 2131361878;
        public static int off = 2131361879;
        public static int on = 2131361880;
        public static int pair = 2131361881;
        public static int per_day_prompt = 2131361882;
        public static int per_day_title = 2131361883;
        public static int plan_hint = 2131361884;
        public static int plan_prompt = 2131361885;
        public static int plan_title = 2131361886;
        public static int reminder_hint = 2131361889;
        public static int reminder_title = 2131361890;
        public static int remove_entry = 2131361891;
        public static int replace = 2131361892;
        public static int resist_hint = 2131361893;
        public static int resist_row = 2131361894;
        public static int restart_now = 2131361895;
        public static int restart_now_do = 2131361896;
        public static int save = 2131361897;
        public static int settings = 2131361899;
        public static int share_export = 2131361900;
        public static int share_hint = 2131361901;
        public static int share_progress = 2131361902;
        public static int size_large = 2131361903;
        public static int size_medium = 2131361904;
        public static int size_small = 2131361905;
        public static int slip_confirm = 2131361906;
        public static int slip_note_prompt = 2131361907;
        public static int slip_note_row = 2131361908;
        public static int slip_plan = 2131361909;
        public static int slip_row = 2131361910;
        public static int slip_text = 2131361911;
        public static int slip_text_do = 2131361912;
        public static int slip_title = 2131361913;
        public static int start_date = 2131361914;
        public static int start_date_prompt = 2131361915;
        public static int start_first = 2131361916;
        public static int start_hint = 2131361917;
        public static int start_monday = 2131361918;
        public static int start_title = 2131361919;
        public static int start_today = 2131361920;
        public static int starts_on = 2131361921;
        public static int step_of = 2131361926;
        public static int step_reached = 2131361927;
        public static int step_to = 2131361928;
        public static int sugg_alcohol = 2131361929;
        public static int sugg_cigarettes = 2131361930;
        public static int sugg_other = 2131361931;
        public static int sugg_screens = 2131361932;
        public static int sugg_sugar = 2131361933;
        public static int text_size = 2131361937;
        public static int theme_coquette = 2131361938;
        public static int theme_dark = 2131361939;
        public static int theme_lavande = 2131361940;
        public static int theme_light = 2131361941;
        public static int theme_militante = 2131361942;
        public static int theme_nature = 2131361943;
        public static int theme_nordique = 2131361944;
        public static int theme_sauge = 2131361945;
        public static int theme_system = 2131361946;
        public static int theme_terracotta = 2131361947;
        public static int theme_torride = 2131361948;
        public static int time_prompt = 2131361949;
        public static int today = 2131361950;
        public static int unit_prompt = 2131361953;
        public static int unit_title = 2131361954;
        public static int units_avoided = 2131361955;
        public static int units_hint = 2131361956;
        public static int urge_done_text = 2131361957;
        public static int urge_now = 2131361958;
        public static int urge_passed = 2131361959;
        public static int urge_passed_hint = 2131361960;
        public static int urge_still = 2131361961;
        public static int urge_text = 2131361962;
        public static int urge_title = 2131361963;
        public static int why_hint = 2131361964;
        public static int why_it_works = 2131361965;
        public static int why_it_works_text = 2131361966;
        public static int why_prompt = 2131361967;
        public static int why_title = 2131361968;
        public static int widget_desc = 2131361969;
        public static int widget_habit_title = 2131361970;
        public static int widget_name = 2131361971;
        public static int without_since = 2131361972;
    }

    public static final class style {

        private style() {
        }

        public static int Theme_ReadersMotivation = 2131427336;
    }

    public static final class xml {

        private xml() {
        }

        public static int exports_paths = 2131558400;
        public static int widget_info = 2131558401;
    }
}
