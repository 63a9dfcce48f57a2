/*
 * On execute, builds a play-rule list in memory and posts it in a successful PlayRuleEvent to the
 * default EventBus. It adds three rules from generatePlayRuleForSpecialCallers with arguments 1, 2
 * and 3, then one from generatePlayRuleForAllCallers with 4. Subscribers therefore see four
 * entries in that order. The builder takes no parameters, so newRequest().build(context) yields
 * the request.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.myrbt.dto.PlayRuleDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.PlayRuleListDTO;
import com.vallevel.rbt.baseline.cds.myrbt.tasks.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetPlayRuleRequest extends BaseRequest {

    protected GetPlayRuleRequest(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        PlayRuleListDTO dto = new PlayRuleListDTO();
        // The list must exist before the adds below, because each add appends through
        // getPlayRuleDTOList.
        dto.setPlayRuleDTOList(new ArrayList<PlayRuleDTO>());
        dto.getPlayRuleDTOList().add(new PlayRuleDTO().generatePlayRuleForSpecialCallers(1));
        dto.getPlayRuleDTOList().add(new PlayRuleDTO().generatePlayRuleForSpecialCallers(2));
        dto.getPlayRuleDTOList().add(new PlayRuleDTO().generatePlayRuleForSpecialCallers(3));
        // Added last, so the all-callers rule sits at index 3, after the three special-caller
        // rules.
        dto.getPlayRuleDTOList().add(new PlayRuleDTO().generatePlayRuleForAllCallers(4));
        EventBus.getDefault().post(new PlayRuleEvent(Constants.Result.SUCCESS,dto));
    }

    public static GetPlayRuleRequestBuilder newRequest() {
        return new GetPlayRuleRequestBuilder();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return null;
    }

    public static class GetPlayRuleRequestBuilder extends BaseRequestBuilder {


        @Override
        public BaseRequest build(Context context) {
            return new GetPlayRuleRequest(context);
        }
    }
}
