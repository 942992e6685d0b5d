package com.talvevan.game;

/**
 * 自动构建的资源的访问路径
 * */
public final class R {
    public static final class attr {
    }
    //UI层的资源路径
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    //XML 布局文件的 资源路径
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int progress=0x7f030001;
    }
    //Strings.xml 文件的资源路径
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    //res/raw 资源路径
    public static final class raw {
        public static final int vn=0x7f040000;
    }
    //res/layout/xml布局文件 控件的ID 资源路径
    public static final class id {
        public static final int update_progress=0x7f060000;
    }
}
