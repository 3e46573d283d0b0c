INSERT INTO submission_type (name)
VALUES ('Preapplication'), ('Application'), ('Changed/Corrected Application')
ON CONFLICT (name) DO NOTHING;
INSERT INTO revision_type (name)
VALUES ('Increase Award'), ('Decrease Award'), ('Increase Duration'), ('Decrease Duration'), ('Other')
ON CONFLICT (name) DO NOTHING;
