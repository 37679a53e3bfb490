package com.example.sono;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int alert_green = 2131034139;
        public static int alert_orange = 2131034140;
        public static int alert_pink = 2131034141;
        public static int alert_purple = 2131034142;
        public static int alert_red = 2131034143;
        public static int alert_yellow = 2131034144;
        public static int bg_dark = 2131034151;
        public static int black = 2131034152;
        public static int card_bg = 2131034163;
        public static int primary = 2131034853;
        public static int text_sec = 2131034874;
        public static int white = 2131034877;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_overlay_bottom = 2131165306;
        public static int bg_overlay_top = 2131165307;
        public static int bg_widget = 2131165308;
        public static int dot_circle = 2131165341;
        public static int ic_arrow_back = 2131165344;
        public static int ic_car = 2131165352;
        public static int ic_eye_closed = 2131165355;
        public static int ic_eye_open = 2131165356;
        public static int ic_face_off = 2131165357;
        public static int ic_history = 2131165358;
        public static int ic_launcher_background = 2131165360;
        public static int ic_launcher_foreground = 2131165361;
        public static int ic_settings = 2131165370;
        public static int ic_work = 2131165371;
    }

    public static final class id {
        private id() {}

        public static int appBar = 2131230802;
        public static int bottomBar = 2131230817;
        public static int btnCadastrar = 2131230822;
        public static int btnConfiguracoes = 2131230823;
        public static int btnEntrar = 2131230824;
        public static int btnHistorico = 2131230825;
        public static int btnLimpar = 2131230826;
        public static int btnLimparLog = 2131230827;
        public static int btnPausar = 2131230828;
        public static int btnSalvar = 2131230829;
        public static int btnVoltar = 2131230830;
        public static int cameraPreview = 2131230834;
        public static int cardDirigindo = 2131230836;
        public static int cardPromo = 2131230837;
        public static int cardTrabalhando = 2131230838;
        public static int dot1 = 2131230896;
        public static int dot2 = 2131230897;
        public static int dot3 = 2131230898;
        public static int dot4 = 2131230899;
        public static int dot5 = 2131230900;
        public static int editConfirmar = 2131230915;
        public static int editEmail = 2131230916;
        public static int editNome = 2131230917;
        public static int editSenha = 2131230918;
        public static int editTelefone = 2131230919;
        public static int etMensagem = 2131230927;
        public static int etNome = 2131230928;
        public static int etSensibilidade = 2131230929;
        public static int etTelefone = 2131230930;
        public static int ivLogo = 2131230984;
        public static int ivOlho = 2131230985;
        public static int layoutWhatsapp = 2131230990;
        public static int progressBar = 2131231115;
        public static int recyclerLog = 2131231121;
        public static int sliderVolume = 2131231163;
        public static int statsCard = 2131231187;
        public static int switchSms = 2131231193;
        public static int toolbar = 2131231229;
        public static int topBar = 2131231231;
        public static int tvAlerta = 2131231242;
        public static int tvData = 2131231243;
        public static int tvDuracao = 2131231244;
        public static int tvModo = 2131231245;
        public static int tvModoLog = 2131231246;
        public static int tvNivel = 2131231247;
        public static int tvNome = 2131231248;
        public static int tvOlho = 2131231249;
        public static int tvSair = 2131231250;
        public static int tvStatsMais = 2131231251;
        public static int tvStatsTotal = 2131231252;
        public static int tvStatsWeek = 2131231253;
        public static int tvSub = 2131231254;
        public static int tvTimer = 2131231255;
        public static int tvTitulo = 2131231256;
        public static int tvVazio = 2131231257;
        public static int widgetBtnDirigindo = 2131231274;
        public static int widgetBtnTrabalhando = 2131231275;
    }

    public static final class layout {
        private layout() {}

        public static int activity_config = 2131427356;
        public static int activity_log = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_modo = 2131427360;
        public static int activity_register = 2131427361;
        public static int activity_splash = 2131427362;
        public static int item_log = 2131427379;
        public static int widget_sono = 2131427441;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_Sono = 2131755128;
        public static int Theme_Sono = 2131755634;
        public static int Theme_Sono_Splash = 2131755635;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int sono_widget_info = 2131886082;
    }
}
