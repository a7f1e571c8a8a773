/*
 * Drives an enterprise picker. The constructor starts loading the enterprise list from the
 * enrollment repository as LiveData. It then builds two bindable values derived from the selected
 * name held in `enterprise`: a selected flag and the matching enterprise DTO, both computed afresh
 * on each read. `onClickEnroll` resolves the DTO and passes it to whatever callback `setCallback`
 * installed, while enrolling and resetting the device are handed to the repository.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obrovan.senncodpc.enrollment.model.EnrollmentState;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.enrollment.ui.EnterpriseOnClick;
import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class EnterpriseListViewModel extends AndroidViewModel {
    /**
     * Its value stays null until the repository emits, and `enterpriseDto` reads that value
     * directly when resolving a name.
     */
    private final LiveData<List<EnterpriseDto>> mEnterpriseListObservable;
    private final EnrollmentRepository mEnrollmentRepository;
    private final PoliciesRepository mPoliciesRepository;
    public final ObservableField<String> enterprise;
    public final ObservableBoolean enterpriseSelected;
    public final ObservableField<EnterpriseDto> enterpriseDto;

    /**
     * Null until `setCallback` is called; `onClickEnroll` then only logs.
     */
    private EnterpriseOnClick mOnClick;

    @Inject
    public EnterpriseListViewModel(
            EnrollmentRepository enrollmentRepository,
            PoliciesRepository policiesRepository,
            Application application
    ) {
        super(application);
        mEnrollmentRepository = enrollmentRepository;
        mPoliciesRepository = policiesRepository;
        mEnterpriseListObservable = mEnrollmentRepository.loadEnterprises();

        // `enterprise` must exist before the next two lines, because both derived fields register
        // it as their dependency and read it. Building them first would hand them a null
        // dependency.
        enterprise = new ObservableField<>();
        enterpriseSelected = isAnyEnterpriseSelected();
        enterpriseDto = getSelectedEnterpriseDto();
    }

    private ObservableBoolean isAnyEnterpriseSelected() {
        // Declaring `enterprise` as a dependency makes this value notify its listeners whenever
        // `enterprise` changes. `get` is overridden so the flag is computed on each read instead
        // of stored. An empty string counts as selected here, while `enterpriseDto` returns null
        // for it.
        return new ObservableBoolean(new Observable[]{enterprise}) {
            @Override
            public boolean get() {
                return enterprise.get() != null;
            }
        };
    }

    private ObservableField<EnterpriseDto> getSelectedEnterpriseDto() {
        return new ObservableField<EnterpriseDto>(new Observable[]{enterprise}) {
            @Override
            public EnterpriseDto get() {
                String enterpriseName = enterprise.get();
                // Example: with name "B" and a loaded list [A, B], the loop returns B's DTO. With
                // the list not yet loaded or no matching name, the result is null, and on
                // duplicate names the first match wins.
                if (TextUtils.isEmpty(enterpriseName)) {
                    return null;
                }
                List<EnterpriseDto> list = mEnterpriseListObservable.getValue();
                if (list != null) {
                    for (EnterpriseDto dto : list) {
                        if (TextUtils.equals(dto.getName(), enterpriseName)) {
                            return dto;
                        }
                    }
                }
                return null;
            }
        };
    }

    public ObservableField<String> getEnterprise() {
        return enterprise;
    }

    public ObservableBoolean getEnterpriseSelected() {
        return enterpriseSelected;
    }

    public LiveData<List<EnterpriseDto>> getEnterpriseListObservable() {
        return mEnterpriseListObservable;
    }

    public LiveData<EnrollmentState> enrollDevice(EnterpriseDto enterprise) {
        return mEnrollmentRepository.enrollDevice(enterprise);
    }

    public void resetDevice() {
        mEnrollmentRepository.resetDevice();
    }

    public void onClickEnroll() {
        // Null when no name is selected or the name matches no loaded enterprise; the callback
        // then receives null.
        EnterpriseDto enterpriseDto = this.enterpriseDto.get();

        Timber.v("onClickEnroll() %s", enterpriseDto);

        EnterpriseOnClick onClick = this.mOnClick;
        if (onClick != null) {
            onClick.onClick(enterpriseDto);
        }
    }

    public void setCallback(EnterpriseOnClick onClicks) {
        this.mOnClick = onClicks;
    }
}
