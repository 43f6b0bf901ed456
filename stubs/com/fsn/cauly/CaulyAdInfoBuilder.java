// Stand-in for Cauly's ad settings builder, which no registry here serves.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String mAppCode;

    public CaulyAdInfoBuilder(String appCode) {
        mAppCode = appCode;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(mAppCode);
    }
}
