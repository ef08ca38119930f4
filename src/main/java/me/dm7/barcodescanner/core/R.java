package me.dm7.barcodescanner.core;

public final class R {

	public static final class string {
        public static final int status_bar_notification_info_overflow=2131624144;
    }
	
	public static final class styleable {

        public static final int[] BarcodeScannerView={2130903112,2130903113,2130903114,2130903115,2130903239,2130903285,2130903312,2130903313,2130903386,2130903452,2130903471,2130903484};
        
        public static final int[] ColorStateListItem={
            android.R.attr.color, android.R.attr.alpha,2130903083 };
        
        public static final int BarcodeScannerView_borderAlpha=0;
        public static final int BarcodeScannerView_borderColor=1;
        public static final int BarcodeScannerView_borderLength=2;
        public static final int BarcodeScannerView_borderWidth=3;
        public static final int BarcodeScannerView_cornerRadius=4;
        public static final int BarcodeScannerView_finderOffset=5;
        public static final int BarcodeScannerView_laserColor=6;
        public static final int BarcodeScannerView_laserEnabled=7;
        public static final int BarcodeScannerView_maskColor=8;
        public static final int BarcodeScannerView_roundedCorner=9;
        public static final int BarcodeScannerView_shouldScaleToFill=10;
        public static final int BarcodeScannerView_squaredFinder=11;
        
        public static final int ColorStateListItem_android_color=0;
        public static final int ColorStateListItem_android_alpha=1;
        public static final int ColorStateListItem_alpha=2;
    }
	
	public static final class layout {
        public static final int notification_action=2131427593;
        public static final int notification_action_tombstone=2131427594;
        public static final int notification_media_action=2131427595;
        public static final int notification_media_cancel_action=2131427596;
        public static final int notification_template_big_media=2131427597;
        public static final int notification_template_big_media_custom=2131427598;
        public static final int notification_template_big_media_narrow=2131427599;
        public static final int notification_template_big_media_narrow_custom=2131427600;
        public static final int notification_template_custom_big=2131427601;
        public static final int notification_template_icon_group=2131427602;
        public static final int notification_template_lines_media=2131427603;
        public static final int notification_template_media=2131427604;
        public static final int notification_template_media_custom=2131427605;
        public static final int notification_template_part_chronometer=2131427606;
        public static final int notification_template_part_time=2131427607;
        
    }
	
	public static final class integer {
		public static final int cancel_button_image_alpha=2131296258;
		public static final int status_bar_notification_info_maxnum=2131296265;
		public static final int viewfinder_border_length=2131296266;
		public static final int viewfinder_border_width=2131296267;
		
        
	}
	
	public static final class id {
		public static final int action0=2131230729;
		public static final int action_container=2131230737;
		public static final int action_divider=2131230739;
		public static final int action_image=2131230740;
		public static final int action_text=2131230747;
		public static final int actions=2131230748;
	    public static final int bottom=2131230791;
	    public static final int cancel_action=2131230855;
	    public static final int chronometer=2131230929;
	    public static final int end=2131231022;
	    public static final int end_padder=2131231023;
	    public static final int icon=2131231058;
	    public static final int icon_group=2131231061;
	    public static final int info=2131231156;
	    public static final int left=2131231211;
	    public static final int line1=2131231294;
	    public static final int line3=2131231295;
	    public static final int media_actions=2131231339;
	    public static final int none=2131231376;
	    public static final int normal=2131231377;
	    public static final int notification_background=2131231378;
	    public static final int notification_main_column=2131231379;
	    public static final int notification_main_column_container=2131231380;
	    public static final int right=2131231439;
	    public static final int right_icon=2131231441;
	    public static final int right_side=2131231442;
	    public static final int start=2131231490;
	    public static final int status_bar_latest_event_content=2131231492;
	    public static final int text=2131231503;
	    public static final int text2=2131231505;
	    public static final int time=2131231512;
	    public static final int title=2131231514;
	    public static final int top=2131231520;
	}
	
	public static final class drawable {
        public static final int notification_action_background=2131165717;
        public static final int notification_bg=2131165718;
        public static final int notification_bg_low=2131165719;
        public static final int notification_bg_low_normal=2131165720;
        public static final int notification_bg_low_pressed=2131165721;
        public static final int notification_bg_normal=2131165722;
        public static final int notification_bg_normal_pressed=2131165723;
        public static final int notification_icon_background=2131165724;
        public static final int notification_template_icon_bg=2131165725;
        public static final int notification_template_icon_low_bg=2131165726;
        public static final int notification_tile_bg=2131165727;
        public static final int notify_panel_notification_icon_bg=2131165728;
    }
	
	public static final class dimen {
        public static final int notification_action_icon_size=2131099812;
        public static final int notification_action_text_size=2131099813;
        public static final int notification_big_circle_margin=2131099814;
        public static final int notification_content_margin_start=2131099815;
        public static final int notification_large_icon_height=2131099816;
        public static final int notification_large_icon_width=2131099817;
        public static final int notification_main_column_padding_top=2131099818;
        public static final int notification_media_narrow_margin=2131099819;
        public static final int notification_right_icon_size=2131099820;
        public static final int notification_right_side_padding_top=2131099821;
        public static final int notification_small_icon_background_padding=2131099822;
        public static final int notification_small_icon_size_as_large=2131099823;
        public static final int notification_subtext_size=2131099824;
        public static final int notification_top_pad=2131099825;
        public static final int notification_top_pad_large_text=2131099826;
    }
	
	public static final class color {
	    public static final int notification_action_color_filter=2131034248;
	    public static final int notification_icon_bg_color=2131034249;
	    public static final int notification_material_background_media_default_color=2131034250;
	    public static final int primary_text_default_material_dark=2131034263;
	    public static final int ripple_material_light=2131034269;
	    public static final int secondary_text_default_material_dark=2131034270;
	    public static final int secondary_text_default_material_light=2131034271;
	    public static final int viewfinder_border=2131034284;
        public static final int viewfinder_laser=2131034285;
        public static final int viewfinder_mask=2131034286;
	}
	
	public static final class attr {
        public static final int alpha=2130903083;
        public static final int borderAlpha=2130903112;
        public static final int borderColor=2130903113;
        public static final int borderLength=2130903114;
        public static final int borderWidth=2130903115;
        public static final int cornerRadius=2130903239;
        public static final int finderOffset=2130903285;
        public static final int laserColor=2130903312;
        public static final int laserEnabled=2130903313;
        public static final int maskColor=2130903386;
        public static final int roundedCorner=2130903452;
        public static final int shouldScaleToFill=2130903471;
        public static final int squaredFinder=2130903484;
        
	}
	
}
