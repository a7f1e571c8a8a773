/*
 * Callback through which a chosen enterprise is reported; EnterpriseListFragment implements it.
 */
package com.obrovan.senncodpc.enrollment.ui;

import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;

public interface EnterpriseOnClick {
    void onClick(EnterpriseDto enterpriseDto);
}
