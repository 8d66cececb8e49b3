package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

/**
 * Older reply type of a questionnaire ("queryByFid"); only its item type is still named, by the
 * unused RequestQuestionaireSubmitBean. QuestionnaireDetailBean is what the screens read.
 */
public class QueryByFidResultBean {
    public static class DataBean {
    }
}
