package cn.galdetix.amain.yicommunity.main.communityofcare.bean;

/**
 * Older reply type of the questionnaire list ("queryAll"); only its item type is still named, by
 * an unused field of QuestionnaireSurveyAdapter. QuestionnaireListBean is what the list reads.
 */
public class QueryAllResultBean {
    public static class DataBean {
    }
}
